/*
 * Callbacks for a changed list of web service addresses or one failed address.
 */
package com.it.core.tools;

import com.it.core.model.WebServiceAddress;

import java.util.ArrayList;

public interface WebServiceAddressListener {

    void onChanged(ArrayList<WebServiceAddress> list);

    void onFailed(WebServiceAddress data, boolean hasMoreEndpoints);
}
