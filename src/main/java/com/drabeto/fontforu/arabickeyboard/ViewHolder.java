/*
 * Groups one list row's image view and two text views so a row's views can be kept together.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    ImageView image;
    TextView tv;
    TextView tvdisc;
}
