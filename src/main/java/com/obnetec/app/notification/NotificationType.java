/*
 * Kinds of scheduled notification; the receiver re-arms only the two period-expired kinds.
 */
package com.obnetec.app.notification;

public enum NotificationType {

  WITHOLDING_PERIOD_EXPIRED,
  ESI_PERIOD_EXPIRED,
  TASK_DUE,
  SENSOR_WARNING,
  SENSOR_WARNING_FATAL,
  DEFAULT

}
