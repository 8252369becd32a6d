package com.torvinor.framework.module.log

/** H5 log levels, by rising severity (an entry's "log_level" and the config's "level"). */
enum class LogLevel { Debug, Info, Warn, Error }
