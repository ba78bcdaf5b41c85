/*
 * When the gift image loads, shows the fragment's gift count view with the scaled image on its
 * left and "x" plus the count. For example, a 40px-wide image with giftScale 0.5 is drawn 20px
 * wide.
 */
package com.cydero.m95xiu.live.chat2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cydero.m95xiu.img.ImageLoader;

class GiftImageCallback implements ImageLoader.ImageCallback {
	final GgPublicChatFragment fragment;

	GiftImageCallback(GgPublicChatFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onImageLoaded(boolean isInMemory, String imageUrl, Bitmap bitmap) {
		if(bitmap != null && fragment.giftCountView != null){
			fragment.giftCountView.setVisibility(View.VISIBLE);
			Drawable drawable = new BitmapDrawable(bitmap) ;
			drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth() * fragment.giftScale), (int)(drawable.getMinimumHeight() * fragment.giftScale));
			fragment.giftCountView.setCompoundDrawables(drawable, null, null, null);
			fragment.giftCountView.setText("x" + fragment.giftCount);
		}
	}}
