package com.ralranex.beam.bolt;

/** How a Bolt request is authorised: CLIENT carries the client token. */
public enum AuthType {
    CLIENT
}
