package com.igexin.push.protocol.message;

import com.igexin.push.message.PublishMessage;

/** A publish the SDK sends on its own account (events, reports); it may go before login. */
public class SimplePublishMessage extends PublishMessage {
}
