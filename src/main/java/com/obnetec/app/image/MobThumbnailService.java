/*
 * Chooses an image path for a mob from its asset type and breed. The breed counts as known only
 * if, after trimming and lowercasing, it equals an entry in the fixed list. A known breed gives a
 * breed-named file in a folder for the species. Otherwise a generic cattle or sheep image is used.
 * Asset types outside these cases get the generic unknown image either way.
 */
package com.obnetec.app.image;

import com.obnetec.api.model.AssetType;

public class MobThumbnailService {

    private static final String ASSETS_DIR = "";

    /**
     * Entries must be lowercase with no outer spaces, because isKnownBreed compares the normalised
     * input with equals; multi-word breeds keep their inner space, which becomes part of the file
     * name.
     */
    private String[] knownBreeds = {"angus", "brangus", "braford", "charbray", "devon", "limousin", "murray grey",
            "poll hereford", "black angus", "belmont red", "droughtmaster", "greyman", "hereford", "aussiedown", "australian white",
            "black suffolk", "bond", "dorper", "comeback", "cormo", "leicester", "merino"};

    public String getDefaultMobPicturePath(AssetType type, String breed) {
        String imageUrl;
        if (isKnownBreed(breed)) {
            // type must not be null, because switching on a null enum throws a
            // NullPointerException.
            switch (type) {
                case BULL:
                    // For example, BULL with breed "Angus" gives pictures/cows/bulls/angus.jpg.
                    imageUrl = ASSETS_DIR + "pictures/cows/bulls/" + breed.toLowerCase() + ".jpg";
                    break;
                // SHEEP and RAM share the sheep folder, while BULL and CATTLE go to separate bulls
                // and steers folders.
                case SHEEP:
                    imageUrl = ASSETS_DIR + "pictures/sheep/" + breed.toLowerCase() + ".jpg";
                    break;
                case RAM:
                    imageUrl = ASSETS_DIR + "pictures/sheep/" + breed.toLowerCase() + ".jpg";
                    break;
                case CATTLE:
                    imageUrl = ASSETS_DIR + "pictures/cows/steers/" + breed.toLowerCase() + ".jpg";
                    break;
                default:
                    imageUrl = ASSETS_DIR + "pictures/unknown.jpg";
            }
        } else {
                // A null or unlisted breed falls back by species group, and here BULL and CATTLE
                // share a single cattle image.
                switch (type) {
                    case BULL:
                    case CATTLE:
                        imageUrl = ASSETS_DIR + "pictures/unknown_breed_cattle.jpg";
                        break;
                    case SHEEP:
                    case RAM:
                        imageUrl = ASSETS_DIR + "pictures/unknown_breed_sheep.jpg";
                        break;
                    default:
                        imageUrl = ASSETS_DIR + "pictures/unknown.jpg";
                }
        }
        return imageUrl;
    }

    /**
     * A null breed is treated as unknown, and the loop stops at the first match.
     */
    private boolean isKnownBreed(String breed) {
        boolean known = false;
        if (breed != null) {
            for (String b : knownBreeds) {
                if (b.equals(breed.trim().toLowerCase())) {
                    known = true;
                    break;
                }
            }
        }
        return known;
    }
}
