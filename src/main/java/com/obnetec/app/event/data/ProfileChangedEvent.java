/*
 * Reports a change to a User with its ModificationType, implementing ChangedEvent with itself as
 * the type argument.
 */
package com.obnetec.app.event.data;

import com.obnetec.api.event.ModificationType;
import com.obnetec.domain.model.User;

public class ProfileChangedEvent implements ChangedEvent<ProfileChangedEvent> {

  private final ModificationType type;
  private final User user;

  public ProfileChangedEvent(ModificationType type, User user) {
    this.type = type;
    this.user = user;
  }

  @Override
  public ModificationType getModificationType() {
    return type;
  }

  @Override
  public ProfileChangedEvent getEventType() {
    return this;
  }

  public User getUser() {
    return user;
  }

}
