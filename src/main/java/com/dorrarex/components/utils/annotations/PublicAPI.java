package com.dorrarex.components.utils.annotations;

/** Marks a type or member that belongs to the SDK's public surface. */
public @interface PublicAPI {
}
