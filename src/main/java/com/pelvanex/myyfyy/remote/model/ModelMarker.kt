/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvanex.myyfyy.remote.model

class ModelMarker
