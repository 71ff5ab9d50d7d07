/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.example.medicineserve.model.shoppingcart.adapter;

public class ExpandShoppingCartAdapter {
}
