package com.bralevo.guard.android.student.domain;

/** A chat contact (a teacher) as DemoHXSDKHelper keeps it. */
public class User {
}
