/*
 * A rating level with a name, a question and a notes list that starts empty.
 */
package net.midemex.model

class RatingLevelModel(nameLevel: String, questionLevel: String) {
    var name: String = nameLevel
    var question: String = questionLevel
    var notes: ArrayList<RatingNotes> = ArrayList()
}
