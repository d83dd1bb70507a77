package com.app.classera.serverside.requests;

/** Declared as a field type in MainActivity; nothing constructs it. */
public class UserInfo {
}
