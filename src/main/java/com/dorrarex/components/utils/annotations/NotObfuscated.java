package com.dorrarex.components.utils.annotations;

/** Marks a member that native code or reflection reaches by its name. */
public @interface NotObfuscated {
}
