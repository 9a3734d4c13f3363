package com.edu.todo.ielts.business
