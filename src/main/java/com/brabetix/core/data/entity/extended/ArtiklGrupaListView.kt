/*
 * Extends BasicListView with mutable integer counts and a double price, all starting at zero.
 */
package com.brabetix.core.data.entity.extended

class ArtiklGrupaListView : BasicListView() {
    var komada:Int = 0
    var artikala:Int = 0
    var artikalaUkupno:Int = 0
    var cijena:Double = 0.0
}
