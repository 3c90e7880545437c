-- Workout plan of the app: a 9-week beginner walk/run plan towards running 5 km, three workouts
-- a week, followed by the 5K run itself (the last row). Built into assets/databases/c25k.sqlite.
--
-- exercise: one workout. id counts from 0 in program order (the app uses ids as list positions);
--   duration is the whole workout in minutes (0 or less would mark a rest day); is_finished,
--   completion_date (epoch ms) and steps hold the user's progress and start empty.
-- task: one part of a workout, in order of id. name is one of warmup, walking, jogging,
--   cooldown; duration is in seconds; count is "X of Y" (run X of Y runs in the workout, which
--   the voice announces). Every workout ends with a 300-second cool-down.
-- user_version 2 is the schema version the app's DatabaseOpenHelper expects (DB_VERSION).

PRAGMA user_version = 2;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE exercise (
    id INTEGER PRIMARY KEY,
    description TEXT,
    day INTEGER NOT NULL,
    week INTEGER NOT NULL,
    duration INTEGER NOT NULL,
    is_finished INTEGER NOT NULL DEFAULT 0,
    completion_date INTEGER NOT NULL DEFAULT 0,
    steps INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE task (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    count TEXT,
    duration INTEGER NOT NULL,
    exercise_id INTEGER NOT NULL REFERENCES exercise (id)
);

INSERT INTO exercise (id, description, day, week, duration) VALUES (0, 'Start with a brisk five-minute walk. Then run for 1 minute and walk for 2 minutes, six times in a row. Run slowly enough that you could still talk. Finish with a five-minute walk.', 1, 1, 28);
INSERT INTO exercise (id, description, day, week, duration) VALUES (1, 'Start with a brisk five-minute walk. Then run for 1 minute and walk for 2 minutes, six times in a row. Run slowly enough that you could still talk. Finish with a five-minute walk.', 2, 1, 28);
INSERT INTO exercise (id, description, day, week, duration) VALUES (2, 'Start with a brisk five-minute walk. Then run for 1 minute and walk for 2 minutes, six times in a row. Run slowly enough that you could still talk. Finish with a five-minute walk.', 3, 1, 28);
INSERT INTO exercise (id, description, day, week, duration) VALUES (3, 'After a brisk five-minute walk, run for 2 minutes and walk for 2 minutes, five times. Keep the runs easy and use the walks to catch your breath. Walk for five minutes to finish.', 1, 2, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (4, 'After a brisk five-minute walk, run for 2 minutes and walk for 2 minutes, five times. Keep the runs easy and use the walks to catch your breath. Walk for five minutes to finish.', 2, 2, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (5, 'After a brisk five-minute walk, run for 2 minutes and walk for 2 minutes, five times. Keep the runs easy and use the walks to catch your breath. Walk for five minutes to finish.', 3, 2, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (6, 'Warm up with a five-minute walk. Then run for 3 minutes and walk for 2 minutes, four times. End with a relaxed five-minute walk.', 1, 3, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (7, 'Warm up with a five-minute walk. Then run for 3 minutes and walk for 2 minutes, four times. End with a relaxed five-minute walk.', 2, 3, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (8, 'Warm up with a five-minute walk. Then run for 3 minutes and walk for 2 minutes, four times. End with a relaxed five-minute walk.', 3, 3, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (9, 'Walk briskly for five minutes. Run for 4 minutes, walk for 2 minutes, and repeat until you have run four times. Cool down with a five-minute walk.', 1, 4, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (10, 'Walk briskly for five minutes. Run for 4 minutes, walk for 2 minutes, and repeat until you have run four times. Cool down with a five-minute walk.', 2, 4, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (11, 'Walk briskly for five minutes. Run for 4 minutes, walk for 2 minutes, and repeat until you have run four times. Cool down with a five-minute walk.', 3, 4, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (12, 'After a five-minute warm-up walk, run for 5 minutes three times, with a 2-minute walk between the runs. Walk for five minutes to cool down.', 1, 5, 29);
INSERT INTO exercise (id, description, day, week, duration) VALUES (13, 'Warm up with a five-minute walk. Run for 8 minutes, walk for 3 minutes, then run for another 8 minutes. Finish with a five-minute walk.', 2, 5, 29);
INSERT INTO exercise (id, description, day, week, duration) VALUES (14, 'Today is your first long run: after a five-minute warm-up walk, run for 15 minutes without walking. Slow down as much as you need to keep going. Walk for five minutes to finish.', 3, 5, 25);
INSERT INTO exercise (id, description, day, week, duration) VALUES (15, 'Walk for five minutes to warm up. Run for 6 minutes three times, with a 2-minute walk between the runs. Cool down with a five-minute walk.', 1, 6, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (16, 'After a five-minute warm-up walk, run for 10 minutes, walk for 2 minutes, and run for 10 minutes more. End with a five-minute walk.', 2, 6, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (17, 'Warm up with a five-minute walk, then run for 20 minutes without a break. Keep an even, easy pace. Walk for five minutes to finish.', 3, 6, 30);
INSERT INTO exercise (id, description, day, week, duration) VALUES (18, 'Walk briskly for five minutes, then run for 22 minutes. If you get tired, run more slowly instead of stopping. Cool down with a five-minute walk.', 1, 7, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (19, 'Walk briskly for five minutes, then run for 22 minutes. If you get tired, run more slowly instead of stopping. Cool down with a five-minute walk.', 2, 7, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (20, 'Walk briskly for five minutes, then run for 22 minutes. If you get tired, run more slowly instead of stopping. Cool down with a five-minute walk.', 3, 7, 32);
INSERT INTO exercise (id, description, day, week, duration) VALUES (21, 'After a five-minute warm-up walk, run for 25 minutes at a steady pace. Finish with a five-minute walk.', 1, 8, 35);
INSERT INTO exercise (id, description, day, week, duration) VALUES (22, 'After a five-minute warm-up walk, run for 25 minutes at a steady pace. Finish with a five-minute walk.', 2, 8, 35);
INSERT INTO exercise (id, description, day, week, duration) VALUES (23, 'After a five-minute warm-up walk, run for 25 minutes at a steady pace. Finish with a five-minute walk.', 3, 8, 35);
INSERT INTO exercise (id, description, day, week, duration) VALUES (24, 'Final week. Warm up with a five-minute walk, run for 28 minutes, then walk for five minutes.', 1, 9, 38);
INSERT INTO exercise (id, description, day, week, duration) VALUES (25, 'Warm up with a five-minute walk, run for 28 minutes at an easy pace, and cool down with a five-minute walk.', 2, 9, 38);
INSERT INTO exercise (id, description, day, week, duration) VALUES (26, 'The last workout of the plan: after a five-minute warm-up walk, run for 30 minutes without stopping. Walk for five minutes to finish. Well done!', 3, 9, 40);
INSERT INTO exercise (id, description, day, week, duration) VALUES (27, 'Run your 5K: warm up with a five-minute walk, then run 5 kilometres at your own pace, about 35 minutes. Cool down with a five-minute walk.', 4, 9, 45);

INSERT INTO task (id, name, count, duration, exercise_id) VALUES (0, 'warmup', '', 300, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (1, 'jogging', '1 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (2, 'walking', '1 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (3, 'jogging', '2 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (4, 'walking', '2 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (5, 'jogging', '3 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (6, 'walking', '3 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (7, 'jogging', '4 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (8, 'walking', '4 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (9, 'jogging', '5 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (10, 'walking', '5 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (11, 'jogging', '6 of 6', 60, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (12, 'walking', '6 of 6', 120, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (13, 'cooldown', '', 300, 0);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (14, 'warmup', '', 300, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (15, 'jogging', '1 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (16, 'walking', '1 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (17, 'jogging', '2 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (18, 'walking', '2 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (19, 'jogging', '3 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (20, 'walking', '3 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (21, 'jogging', '4 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (22, 'walking', '4 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (23, 'jogging', '5 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (24, 'walking', '5 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (25, 'jogging', '6 of 6', 60, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (26, 'walking', '6 of 6', 120, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (27, 'cooldown', '', 300, 1);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (28, 'warmup', '', 300, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (29, 'jogging', '1 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (30, 'walking', '1 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (31, 'jogging', '2 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (32, 'walking', '2 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (33, 'jogging', '3 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (34, 'walking', '3 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (35, 'jogging', '4 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (36, 'walking', '4 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (37, 'jogging', '5 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (38, 'walking', '5 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (39, 'jogging', '6 of 6', 60, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (40, 'walking', '6 of 6', 120, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (41, 'cooldown', '', 300, 2);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (42, 'warmup', '', 300, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (43, 'jogging', '1 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (44, 'walking', '1 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (45, 'jogging', '2 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (46, 'walking', '2 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (47, 'jogging', '3 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (48, 'walking', '3 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (49, 'jogging', '4 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (50, 'walking', '4 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (51, 'jogging', '5 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (52, 'walking', '5 of 5', 120, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (53, 'cooldown', '', 300, 3);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (54, 'warmup', '', 300, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (55, 'jogging', '1 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (56, 'walking', '1 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (57, 'jogging', '2 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (58, 'walking', '2 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (59, 'jogging', '3 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (60, 'walking', '3 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (61, 'jogging', '4 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (62, 'walking', '4 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (63, 'jogging', '5 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (64, 'walking', '5 of 5', 120, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (65, 'cooldown', '', 300, 4);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (66, 'warmup', '', 300, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (67, 'jogging', '1 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (68, 'walking', '1 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (69, 'jogging', '2 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (70, 'walking', '2 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (71, 'jogging', '3 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (72, 'walking', '3 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (73, 'jogging', '4 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (74, 'walking', '4 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (75, 'jogging', '5 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (76, 'walking', '5 of 5', 120, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (77, 'cooldown', '', 300, 5);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (78, 'warmup', '', 300, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (79, 'jogging', '1 of 4', 180, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (80, 'walking', '1 of 4', 120, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (81, 'jogging', '2 of 4', 180, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (82, 'walking', '2 of 4', 120, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (83, 'jogging', '3 of 4', 180, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (84, 'walking', '3 of 4', 120, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (85, 'jogging', '4 of 4', 180, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (86, 'walking', '4 of 4', 120, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (87, 'cooldown', '', 300, 6);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (88, 'warmup', '', 300, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (89, 'jogging', '1 of 4', 180, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (90, 'walking', '1 of 4', 120, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (91, 'jogging', '2 of 4', 180, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (92, 'walking', '2 of 4', 120, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (93, 'jogging', '3 of 4', 180, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (94, 'walking', '3 of 4', 120, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (95, 'jogging', '4 of 4', 180, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (96, 'walking', '4 of 4', 120, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (97, 'cooldown', '', 300, 7);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (98, 'warmup', '', 300, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (99, 'jogging', '1 of 4', 180, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (100, 'walking', '1 of 4', 120, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (101, 'jogging', '2 of 4', 180, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (102, 'walking', '2 of 4', 120, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (103, 'jogging', '3 of 4', 180, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (104, 'walking', '3 of 4', 120, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (105, 'jogging', '4 of 4', 180, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (106, 'walking', '4 of 4', 120, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (107, 'cooldown', '', 300, 8);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (108, 'warmup', '', 300, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (109, 'jogging', '1 of 4', 240, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (110, 'walking', '1 of 3', 120, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (111, 'jogging', '2 of 4', 240, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (112, 'walking', '2 of 3', 120, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (113, 'jogging', '3 of 4', 240, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (114, 'walking', '3 of 3', 120, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (115, 'jogging', '4 of 4', 240, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (116, 'cooldown', '', 300, 9);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (117, 'warmup', '', 300, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (118, 'jogging', '1 of 4', 240, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (119, 'walking', '1 of 3', 120, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (120, 'jogging', '2 of 4', 240, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (121, 'walking', '2 of 3', 120, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (122, 'jogging', '3 of 4', 240, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (123, 'walking', '3 of 3', 120, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (124, 'jogging', '4 of 4', 240, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (125, 'cooldown', '', 300, 10);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (126, 'warmup', '', 300, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (127, 'jogging', '1 of 4', 240, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (128, 'walking', '1 of 3', 120, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (129, 'jogging', '2 of 4', 240, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (130, 'walking', '2 of 3', 120, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (131, 'jogging', '3 of 4', 240, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (132, 'walking', '3 of 3', 120, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (133, 'jogging', '4 of 4', 240, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (134, 'cooldown', '', 300, 11);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (135, 'warmup', '', 300, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (136, 'jogging', '1 of 3', 300, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (137, 'walking', '1 of 2', 120, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (138, 'jogging', '2 of 3', 300, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (139, 'walking', '2 of 2', 120, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (140, 'jogging', '3 of 3', 300, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (141, 'cooldown', '', 300, 12);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (142, 'warmup', '', 300, 13);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (143, 'jogging', '1 of 2', 480, 13);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (144, 'walking', '1 of 1', 180, 13);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (145, 'jogging', '2 of 2', 480, 13);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (146, 'cooldown', '', 300, 13);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (147, 'warmup', '', 300, 14);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (148, 'jogging', '1 of 1', 900, 14);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (149, 'cooldown', '', 300, 14);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (150, 'warmup', '', 300, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (151, 'jogging', '1 of 3', 360, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (152, 'walking', '1 of 2', 120, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (153, 'jogging', '2 of 3', 360, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (154, 'walking', '2 of 2', 120, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (155, 'jogging', '3 of 3', 360, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (156, 'cooldown', '', 300, 15);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (157, 'warmup', '', 300, 16);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (158, 'jogging', '1 of 2', 600, 16);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (159, 'walking', '1 of 1', 120, 16);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (160, 'jogging', '2 of 2', 600, 16);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (161, 'cooldown', '', 300, 16);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (162, 'warmup', '', 300, 17);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (163, 'jogging', '1 of 1', 1200, 17);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (164, 'cooldown', '', 300, 17);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (165, 'warmup', '', 300, 18);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (166, 'jogging', '1 of 1', 1320, 18);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (167, 'cooldown', '', 300, 18);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (168, 'warmup', '', 300, 19);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (169, 'jogging', '1 of 1', 1320, 19);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (170, 'cooldown', '', 300, 19);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (171, 'warmup', '', 300, 20);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (172, 'jogging', '1 of 1', 1320, 20);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (173, 'cooldown', '', 300, 20);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (174, 'warmup', '', 300, 21);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (175, 'jogging', '1 of 1', 1500, 21);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (176, 'cooldown', '', 300, 21);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (177, 'warmup', '', 300, 22);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (178, 'jogging', '1 of 1', 1500, 22);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (179, 'cooldown', '', 300, 22);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (180, 'warmup', '', 300, 23);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (181, 'jogging', '1 of 1', 1500, 23);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (182, 'cooldown', '', 300, 23);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (183, 'warmup', '', 300, 24);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (184, 'jogging', '1 of 1', 1680, 24);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (185, 'cooldown', '', 300, 24);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (186, 'warmup', '', 300, 25);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (187, 'jogging', '1 of 1', 1680, 25);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (188, 'cooldown', '', 300, 25);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (189, 'warmup', '', 300, 26);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (190, 'jogging', '1 of 1', 1800, 26);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (191, 'cooldown', '', 300, 26);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (192, 'warmup', '', 300, 27);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (193, 'jogging', '1 of 1', 2100, 27);
INSERT INTO task (id, name, count, duration, exercise_id) VALUES (194, 'cooldown', '', 300, 27);
