/*
 * Empty class with no fields, methods or behaviour.
 */
package com.rennotec.adapters;

class Placeholder {
}
