// Stands in for the Places SDK session token (com.google.android.libraries.places); the app only
// declares a field of this type.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }
}
