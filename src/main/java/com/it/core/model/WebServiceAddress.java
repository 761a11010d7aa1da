package com.it.core.model;

/**
 * Web service endpoint handed to a WebServiceAddressListener
 */
public class WebServiceAddress {
}
