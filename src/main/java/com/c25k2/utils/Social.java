package com.c25k2.utils;

/**
 * The social network a share helper works for; the helpers take it as a type only.
 */
public class Social {
}
