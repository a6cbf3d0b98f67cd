package com.bralevo.guard.android.student.bean;

/** The current child's details as MyApplication keeps them. */
public class BabyDetaillinfor {
}
