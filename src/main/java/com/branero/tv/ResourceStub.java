/*
 * An empty final class with no fields, methods or constructors.
 */
package com.branero.tv;

public final class ResourceStub {
}
