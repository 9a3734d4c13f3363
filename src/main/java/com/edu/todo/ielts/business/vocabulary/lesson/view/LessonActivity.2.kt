package com.edu.todo.ielts.business.vocabulary.lesson.view

import com.edu.todo.ielts.business.vocabulary.testing.model.Testing

import java.util.Comparator

/**
 * Orders Testing items by type: 1 first, then 3, then 4, then 2, with equal types comparing as 0.
 * A null item throws at the !! checks.
 */
internal val comparator = object: Comparator<Testing>{
    override fun compare(o1: Testing?, o2: Testing?): Int {
        if (o1!!.type==1)
        {
            if (o2!!.type!= 1)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        else if (o1.type== 3)
        {
            if (o2!!.type!= 1 && o2.type!= 3)
            {
                return -1;
            }
            else if (o2.type!= 3)
            {
                return 1;
            }
            else if (o2.type== 3)
            {
                return 0;
            }
        }
        else if (o1.type== 4)
        {
            if (o2!!.type== 2)
            {
                return -1;
            }
            else if (o2.type== 4)
            {
                return 0;
            }
        }
        else
        {
            if (o2!!.type== 2)
            {
                return 0;
            }
        }
        // Reached when o1 ranks after o2, e.g. o1 type 4 against o2 type 1 or 3.
        return 1;
    }

}
