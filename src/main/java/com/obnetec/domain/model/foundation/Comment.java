package com.obnetec.domain.model.foundation;

import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

/**
 * A note left on an asset (the reference) by a user; its author is the record's creator.
 */
@Table("Comment")
public class Comment extends Record<Comment> {

    @Column("comment")
    String comment;

    @Column("referenceId")
    String referenceId;

    /**
     * Written only through setType; this class has no getter for it.
     */
    @Column("type")
    String type;

    public Comment() {
        super();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The author's email address, kept as the record's creator. */
    public void setUser(String user) {
        // The address goes into the record's creator; there is no author column of its own.
        setCreator(user);
    }
}
