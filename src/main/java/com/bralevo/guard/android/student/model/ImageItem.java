package com.bralevo.guard.android.student.model;

/** One image of an ImageBucket. */
public class ImageItem {
}
