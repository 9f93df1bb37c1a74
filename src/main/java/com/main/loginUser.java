/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.main;

public class loginUser {
}
