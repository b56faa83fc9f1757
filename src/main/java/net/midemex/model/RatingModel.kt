/*
 * A rating type that owns a mutable list of levels, which starts empty.
 */
package net.midemex.model

class RatingModel(typeRating: String) {
    var type: String = typeRating
    var levels: ArrayList<RatingLevelModel> = ArrayList()

}
