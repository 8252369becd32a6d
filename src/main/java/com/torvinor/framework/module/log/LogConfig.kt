package com.torvinor.framework.module.log

/** The remote config's h5log_config: {"enable":1,"level":"Info"}. */
class LogConfig(val enable: Int, val level: String)
