/*
 * Declares an empty controller class with no fields or methods.
 */
package com.branero.tv.control;

public class AdvPlayController
{

}
