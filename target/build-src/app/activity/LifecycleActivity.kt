package app.activity

import androidx.appcompat.app.AppCompatActivity

/** The app's base activity: an AppCompatActivity, so that screens have fragments and a lifecycle scope. */
open class LifecycleActivity : AppCompatActivity()
