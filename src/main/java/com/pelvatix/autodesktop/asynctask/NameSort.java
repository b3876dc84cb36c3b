/*
 * Orders test drives by C_Name1 using String.compareTo, which is case-sensitive and lexicographic.
 */
package com.pelvatix.autodesktop.asynctask;

import com.pelvatix.autodesktop.model.TestDrive;

import java.util.Comparator;

class NameSort implements Comparator<TestDrive> {
			
			public int compare(TestDrive o1, TestDrive o2) {
				return o1.getC_Name1().compareTo(o2.getC_Name1());
			}

			

		}
