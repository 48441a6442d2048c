package com.fast.arabic.english.data_wrd

/** Pref key of the flag that SplashAct stores once the policy is accepted. */
const val KEY_POLICY_ACCEPTED = "KEY_POLICY_ACCEPTED"

/** Pref key under which ThemesFragment stores the chosen theme id. */
val themePrefKey = "prefTheme"

/** Pref key from which the keyboard reads its theme; the same key, so the chosen theme is shown. */
val themeKey = themePrefKey
