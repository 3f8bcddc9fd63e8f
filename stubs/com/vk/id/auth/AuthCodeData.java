package com.vk.id.auth;

/**
 * Stand-in for VK ID's AuthCodeData (this stand-in never sends one).
 */
public class AuthCodeData {
}
