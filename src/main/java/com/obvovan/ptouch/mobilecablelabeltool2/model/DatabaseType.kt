/*
 * Database kinds, each with a fixed integer id. valueFromId maps an id back by scanning every
 * constant, e.g. 4 gives Fluke and 6 gives null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

enum class DatabaseType(private val typeId : Int)
{
    CSV(0),
    CustomForm(1),
    None(2),
    New(3),
    Fluke(4),
    Xlsx(5);

    fun getTypeId() : Int
    {
        return typeId
    }

    companion object
    {
        fun valueFromId(typeId : Int) : DatabaseType?
        {
            for (n in values())
            {
                if (n.typeId == typeId)
                {
                    return n
                }
            }
            return null
        }
    }
}
