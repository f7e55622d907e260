/** Stand-in for the host app's onLongClickListener (com.calbedor.picutrewatcher.listener): told the position of a picture that was long-pressed. */
package com.calbedor.picutrewatcher.listener;

public interface onLongClickListener {
    void onLongClick(int position);
}
