package br.com.oblavo.ui.models;

/**
 * An option offered with a chat Message ("reply_options"); Message carries it only as a list element.
 */
public final class Reply {
}
