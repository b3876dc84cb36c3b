/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.pelvatix.autodesktop.model;

public class BaseModel {
}
