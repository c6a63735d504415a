/*
 * Names the picture categories, each with a directory template whose %s AlbumService replaces with
 * picId. It also maps API asset types to categories, and categories to the domain model classes
 * whose active items a picture file must match.
 */
package com.obnetec.app.album;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum PictureType {
    USER("/obnetec/%s/users"),
    LIVESTOCK("/obnetec/%s/livestock"),
    PASTURE("/obnetec/%s/pasture"),
    TASK("/obnetec/%s/task"),
    STORAGE("/obnetec/%s/storage"),
    COMMENT("/obnetec/%s/comment")
    ;

    /**
     * Relative path template with one %s placeholder, appended to the public Pictures directory.
     */
    private final String path;

    PictureType(String s) {
        this.path = s;
    }

    public String getPath() {
        return path;
    }


    /**
     * Several storage-like asset types share STORAGE, and every type not listed falls back to
     * LIVESTOCK, so USER and COMMENT are never returned here.
     */
    public static PictureType getTypeForAsset(AssetType type) {
        PictureType ret;
        switch (type) {
            case PASTURE:
                ret = PASTURE;
                break;
            case FERTILISER:
            case SPRAY:
            case SILO:
            case HAYSHED:
            case DRENCH:
            case FEED:
                ret = STORAGE;
                break;
            case TASK:
                ret = TASK;
                break;
            default:
                ret = LIVESTOCK;
                break;
        }
        return ret;
    }

    /**
     * Returns the model classes whose ids AlbumService checks a file name against. Single-class
     * categories give an immutable list, while STORAGE builds a new mutable list of four classes
     * on each call.
     */
    public static List<Class<? extends Model>> getAssetsForType(PictureType pictureType) {
        List<Class<? extends Model>> list;
        switch (pictureType) {
            case USER:
                list = Collections.singletonList(User.class);
                break;
            case LIVESTOCK:
                list = Collections.singletonList(MobLivestockGroup.class);
                break;
            case PASTURE:
                list = Collections.singletonList(Pasture.class);
                break;
            case TASK:
                list = Collections.singletonList(Task.class);
                break;
            case STORAGE:
                list = new ArrayList<>();
                list.add(Fertilizer.class);
                list.add(Chemical.class);
                list.add(Feed.class);
                list.add(Storage.class);
                break;
                case COMMENT:
                list = Collections.singletonList(Comment.class);
                break;
                default:
                list = Collections.emptyList();
        }
        return list;
    }
}
