/*
 * An empty class with no fields or methods of its own.
 */
package com.obmebex.sdkall.sdk.entity;

public class UserAction {
}
