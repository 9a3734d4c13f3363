package com.edu.todo.oss
