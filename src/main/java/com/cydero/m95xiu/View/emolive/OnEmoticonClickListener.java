/*
 * A one-method callback that passes the tapped Emoticon object to whoever registered it.
 */
package com.cydero.m95xiu.View.emolive;

import com.cydero.m95xiu.model.Emoticon;

/** Told which emoticon of an ExpressionView was tapped. */
public interface OnEmoticonClickListener {

    void onEmoticonClick(Emoticon emoticon);
}
