/* Stand-in for the SCardView library's SCardView (not served): a card with rounded corners and a
 * shadow, here the support library's CardView (its setCardBackgroundColor and card attributes). */
package com.meetsl.scardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SCardView extends CardView {

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
