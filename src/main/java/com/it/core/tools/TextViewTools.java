package com.it.core.tools;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Class is used to make text field working with text value easier
 *
 */
public class TextViewTools {

    /**
     * Set value to text view without any prefixes and suffixes
     * @param textView Text view
     * @param value Value
     */
    public static void setText(TextView textView, String value) {
        setText(textView, value, "", "");
    }

    /**
     * Set value to text view with given id and activity
     * @param activity Activity
     * @param resourceId Text view id
     * @param value Value
     */
    public static void setText(Activity activity, int resourceId, String value) {
        setText(activity, resourceId, value, "", "");
    }

    /**
     * Set value to text view with given id and view
     * @param rootView Root view
     * @param resourceId Text view id
     * @param value Value
     */
    public static void setText(View rootView, int resourceId, String value) {
        setText(rootView, resourceId, value, "", "");
    }

    /**
     * Set value to text view with given id and activity including prefix and suffix values
     * @param activity Activity
     * @param resourceId Text view id
     * @param value Value
     * @param prefix Prefix
     * @param suffix Suffix
     */
    public static void setText(Activity activity, int resourceId, String value, final String prefix, final String suffix) {
        TextView textView = (TextView) activity.findViewById(resourceId);
        setText(textView, value, prefix, suffix);
    }

    /**
     * Set value to text view with given id and root view including prefix and suffix value
     * @param rootView Root view
     * @param resourceId Text view id
     * @param value Value
     * @param prefix Prefix
     * @param suffix Suffix
     */
    public static void setText(View rootView, int resourceId, String value, final String prefix, final String suffix) {
        TextView textView = (TextView) rootView.findViewById(resourceId);
        setText(textView, value, prefix, suffix);
    }

    /**
     * Set value to text view with prefix and suffix values
     * @param textView Text view
     * @param value Value to show
     * @param prefix Prefix
     * @param suffix Suffix
     */
    public static void setText(TextView textView, String value, final String prefix, final String suffix) {
        if ( textView != null ) {
            if ( value != null && !value.isEmpty() ) {
                textView.setVisibility(View.VISIBLE);
                textView.setText((prefix != null ? prefix : "") + value + (suffix != null ? suffix : ""));
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set value as html to show on screen
     * @param textView Text view
     * @param htmlValue Html value
     */
    public static void setHtmlText(TextView textView, String htmlValue) {
        if ( htmlValue != null && !htmlValue.isEmpty() ) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(htmlValue));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Clear values in text fields on activity with given list of ids
     * @param activity Activity
     * @param ids List of text views ids
     */
    public static void clearTextFields(Activity activity, int[] ids) {
        for (int id : ids) {
            ((TextView) activity.findViewById(id)).setText("");
        }
    }
}
