/*
 * Persisted score entry mapped to the ScoreRecord table. It holds a score with minimum and maximum
 * bounds, plus a mob flag, mob type and head count. Each field is stored in the column named by
 * its annotation, and the setters keep values exactly as given.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("ScoreRecord")
public class ScoreRecord extends Record {

  @Column("score")
  double score;

  @Column("isMob")
  boolean isMob;

  @Column("mobType")
  String mobType;

  @Column("minScore")
  double minScore;

  @Column("maxScore")
  double maxScore;

  @Column("size")
  int size;

  public double getScore() {
    return score;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public double getMinScore() {
    return minScore;
  }

  public void setMinScore(double score) {
    this.minScore = score;
  }

  public double getMaxScore() {
    return maxScore;
  }

  public void setMaxScore(double score) {
    this.maxScore = score;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Both overrides read and write the inherited mobId field directly.
   */
  @Override
  public String getMobId() {
    return mobId;
  }

  @Override
  public void setMobId(String mobId) {
    this.mobId = mobId;
  }

  public boolean isMob() {
    return isMob;
  }

  public void setMob(boolean isMob) {
    this.isMob = isMob;
  }

  public String getMobType() {
    return mobType;
  }

  public void setMobType(String mobType) {
    this.mobType = mobType;
  }
}
