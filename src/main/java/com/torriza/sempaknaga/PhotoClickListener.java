/*
 * Single-method callback carrying the tapped photo's position in the index.
 */
package com.torriza.sempaknaga;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
