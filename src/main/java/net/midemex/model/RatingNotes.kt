package net.midemex.model

/** One selectable note of a rating level: its item id and the text shown on its button. */
class RatingNotes(val id: Int, val name: String)
