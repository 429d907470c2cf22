/*
 * Comparator that puts tags without a weight first, then orders by ascending weight; unweighted
 * tags are ordered by their create_time strings.
 */
package com.torvinor.repository.entity.dto

import java.util.Comparator

class TagSortCustom:Comparator<TagDTO> {
    override fun compare(t1: TagDTO?, t2: TagDTO?): Int {
        // A null on either side compares as equal to anything.
        if (t1==null){
            return 0
        }
        if (t2==null){
            return 0
        }
        // The value stays 0 when both create_time strings match, so such tags compare as equal.
        var value=0
        if (t1.weight==null&&t2.weight!=null){
            return -1
        }
        if (t1.weight!=null&&t2.weight==null){
            return 1
        }
        if (t1.weight==null&&t2.weight==null){
            if (t1.create_time.compareTo(t2.create_time)>0){
                value=1
            }else if (t1.create_time.compareTo(t2.create_time)<0){
                value=-1
            }
        }else if (t1.weight!! >t2.weight!!){
            return 1
        }else if (t1.weight!! <t2.weight!!){
            return -1
        }
        return value
    }
}
