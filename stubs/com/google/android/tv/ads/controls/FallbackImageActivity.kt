// Stand-in for the TV-ads library's fallback-image screen (com.google.android.tv:tv-ads, Google Maven
// only): shows the first icon-click fallback image of the intent's "icon_click_fallback_images".
package com.google.android.tv.ads.controls

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import qk.e_2

class FallbackImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getParcelableExtra("icon_click_fallback_images", e_2::class.java)
        val image = ImageView(this)
        images?.a()?.firstOrNull()?.let {
            image.contentDescription = it.altText
            it.d()?.let { uri -> image.setImageURI(android.net.Uri.parse(uri)) }
        }
        setContentView(image)
    }
}
