package io.rong.notification;

/**
 * Chat cloud stand-in: a push notice of the chat cloud. This stand-in has no push channel of its
 * own (messages reach a connected client through the relay), so none is ever built.
 */
public class PushNotificationMessage {
}
