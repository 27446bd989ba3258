/*
 * RecyclerView offering only the two-argument constructor used for XML inflation, passing style 0.
 */
package com.quaverel.global.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class BekeleRecyclerView : RecyclerView {
    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0)
}
