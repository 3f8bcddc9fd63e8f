package com.elvalia.official.activity;

import androidx.activity.ComponentActivity;

/**
 * VK ID 授权所需的 LifecycleOwner
 */
public class VkLoginActivity extends ComponentActivity {
}
