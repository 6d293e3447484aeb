package com.example.duia_customerService.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the customer-service screens.
 */
open class BasicActivity : AppCompatActivity()
