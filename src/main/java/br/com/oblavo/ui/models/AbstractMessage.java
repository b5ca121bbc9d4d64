package br.com.oblavo.ui.models;

/**
 * Base of the chat message models; Message adds its content.
 */
public abstract class AbstractMessage {
}
